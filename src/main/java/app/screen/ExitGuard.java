package app.screen;

// Remembers a back-key press; consumeExitPress() reports whether it happened
// less than a second ago and clears it.
public class ExitGuard {
    private static boolean backPressed = false;
    private static long backPressedAt;

    public static void markExitPress() {
        backPressed = true;
        backPressedAt = System.currentTimeMillis();
    }

    public static boolean consumeExitPress() {
        if (!backPressed) {
            return false;
        }
        // Negative age from a clock step back counts as stale; cleared either way, so one press
        // yields true at most once.
        long age = System.currentTimeMillis() - backPressedAt;
        backPressed = false;
        return age >= 0 && age < 1000;
    }
}
