import java.util.TimerTask;

/**
 * Timertask Klasse, die forButton() aufruft, solange kein Menue
 * aktiv ist
 *
 * @see Ebus
 */
class EbusTimerTask extends TimerTask {
    private final Ebus ebus;

    EbusTimerTask(Ebus ebus) {
        this.ebus = ebus;
    }

    public void run() {
        // Runs on the timer thread and is skipped while menue_aktiv[1] is set.
        if (ebus.menue_aktiv[1]) return;
        ebus.forButton();
    }
}
