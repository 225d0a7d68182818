package player;

/**
 * The course audio player's state: the chapter playing now, set when a chapter's audio opens, so
 * the chapter list can mark it.
 */
public class PlayerManager {
    private static Playing user;

    /** The chapter playing now, or null before any plays. */
    public static Playing getUser() {
        return user;
    }

    public static void play(String chapterId, boolean trial) {
        user = new Playing(chapterId, trial);
    }

    /** A playing chapter: its id, and whether it plays as a trial of an unbought course. */
    public static class Playing {
        private final String userId;
        private final boolean guest;

        Playing(String userId, boolean guest) {
            this.userId = userId;
            this.guest = guest;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isGuest() {
            return guest;
        }
    }
}
