package apimanager;

/**
 * Unit of work run through dispatch; subclasses define what that does.
 */
public abstract class Dispatchable {

  /**
   * Runs this task.
   */
  public abstract void dispatch();
}
