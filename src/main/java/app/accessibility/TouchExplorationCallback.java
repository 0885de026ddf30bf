package app.accessibility;

/**
 * What a {@link TouchExplorationListener} wraps; the listener hands state changes to its owner.
 */
public interface TouchExplorationCallback {
}
