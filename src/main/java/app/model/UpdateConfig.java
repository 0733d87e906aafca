package app.model;

/**
 * The "conf" of the update check answer. actionType 0 uses normalAction, 1 forceAction;
 * updateType decides whether the dialog can be dismissed.
 */
public class UpdateConfig {
    public int actionType;
    public int updateType;
    public String version;
    public String message;
    public UpdateAction normalAction;
    public UpdateAction forceAction;
}
