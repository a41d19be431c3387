// Stand-in for Architectury's EventResult: pass, or interrupt the other listeners (with false).
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false);
    private static final EventResult FALSE = new EventResult(true);
    private final boolean interrupt;

    private EventResult(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public static EventResult pass() { return PASS; }

    public static EventResult interruptFalse() { return FALSE; }

    public boolean interruptsFurtherEvaluation() { return interrupt; }
}
