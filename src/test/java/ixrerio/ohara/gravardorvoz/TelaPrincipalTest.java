package ixrerio.ohara.gravardorvoz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelaPrincipalTest {

    @Test
    public void abreComTresAbas() {
        TelaPrincipal tela = Robolectric.setupActivity(TelaPrincipal.class);
        TabHost tabHost = tela.findViewById(R.id.tabHost_TelaPrincipal);
        TabWidget abas = tabHost.getTabWidget();
        assertEquals(3, abas.getTabCount());
        assertEquals(R.drawable.select_box, shadowOf(abas.getChildTabViewAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.noselect_box, shadowOf(abas.getChildTabViewAt(1).getBackground()).getCreatedFromResId());
    }
}
