/*
 * Drives a Chronometer that shows the time since the last initTimer as hours, minutes and seconds.
 * initTimer installs the tick listener, resets the base and starts; stopTimer halts ticking, and
 * zerarTimer only puts the zero text back.
 */
package ixrerio.ohara.gravardorvoz.FerramentasGlobais;

import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.widget.Chronometer;

public class ControladorTimer {
    private Chronometer timer;



    public ControladorTimer(Chronometer timer) {
        this.timer = timer;
        this.timer.setText("00: 00: 00");
        // The tick listener writes the text on each tick, so this fixed format shows only before
        // the first tick.
        this.timer.setFormat("00: 00: 00");
    }


    public void initTimer(){
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            // The ICU date classes used here need API level N or higher.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onChronometerTick(Chronometer cronometro) {

                long tempoPassado = SystemClock.elapsedRealtime() - cronometro.getBase();
                SimpleDateFormat formato = new SimpleDateFormat("HH: mm: ss");
                // elapsed time, not a wall-clock instant
                formato.setTimeZone(TimeZone.getTimeZone("UTC"));
                // For example, 3725000 ms elapsed formats as "01: 02: 05".
                cronometro.setText(formato.format(tempoPassado));
            }
        });

        // The base is set after the listener, so the first tick measures from now.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    public void zerarTimer(){
        // Does not reset the base; the next initTimer does that.
        timer.setText("00: 00: 00");
    }

    public void stopTimer(){
        timer.stop();
    }
}
