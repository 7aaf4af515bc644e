/*
 * Single callback that receives EtaCalculator's remaining-time estimate each second, in seconds
 * and minutes, for display.
 */
package app.listeners;

/**
 * Tick of EtaCalculator, once a second: seconds left, the seconds the estimate started from,
 * minutes left (rounded up) and the estimate in minutes.
 */
public interface EtaListener {
    void onEtaUpdate(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes);
}
