package app.model;

/**
 * What the update dialog's button does: opens url (the download or store page).
 */
public class UpdateAction {
    public String url;
}
