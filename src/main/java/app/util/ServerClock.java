package app.util;

import java.util.Date;

/**
 * The time that booking deadlines are checked against. The app gets no server time for these
 * checks, so it is the device's clock.
 */
public class ServerClock {
    public static Date currentDate() {
        return new Date();
    }
}
