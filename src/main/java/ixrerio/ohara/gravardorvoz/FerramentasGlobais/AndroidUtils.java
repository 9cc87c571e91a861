/*
 * Wraps a Context to turn resource ids into colors, drawables, pixel sizes and inflated views, and
 * applies them as view backgrounds. Each resource lookup checks the running API level and calls
 * the newer overload when it exists, the older one otherwise. The background setters return the
 * view they received, so calls can be chained.
 */
package ixrerio.ohara.gravardorvoz.FerramentasGlobais;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AndroidUtils {
    private Context context;

    public AndroidUtils(Context context) {
        this.context = context;
    }

    public BitmapDrawable getBitmapDrawable(Bitmap bmp){
        return new BitmapDrawable(context.getResources(), bmp);
    }

    public View gerarFundoCor(View v, int cor){
        v.setBackgroundColor(gerarCor(cor));
        return v;
    }
    public View gerarBackgroundRes(View v, int drawable){
        // setBackground exists from Jelly Bean on; older versions only have setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.setBackground(this.gerarDrawable(drawable));
        else
            v.setBackgroundDrawable(this.gerarDrawable(drawable));

        return v;
    }
    public View gerarBackgroundBitmap(View v, Bitmap bmp){
        BitmapDrawable bmpDraw = getBitmapDrawable(bmp);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.setBackground(bmpDraw);
        else
            v.setBackgroundDrawable(bmpDraw);

        return v;
    }

    public Drawable gerarDrawable(int drawable){
        // The two-argument getDrawable, from Lollipop on, takes a theme, and null means no theme
        // is applied.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getResources().getDrawable(drawable,null)
                : context.getResources().getDrawable(drawable);
    }


    public int tamanhoDP(float tamanho){
        // Converts dp to pixels using the screen density and truncates: 10 dp at density 2.625
        // gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,tamanho, context.getResources().getDisplayMetrics());
    }

    public int  gerarCor(int color){
        // From Marshmallow on the color lookup takes a theme argument, passed here as null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(color, null)
                : context.getResources().getColor(color);
    }

    public View inflarView(int layout, View pai){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent must be a ViewGroup or null. With null, the new view is returned unattached;
        // with a parent, the view is added to it and the parent is returned.
        return layoutInflater.inflate(layout, (ViewGroup) pai);
    }
}
