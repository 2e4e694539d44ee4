package libs.mjn.prettydialog;

/**
 * Stand-in for the PrettyDialog library's button callback: run when its button is tapped.
 */
public interface PrettyDialogCallback {
    void onClick();
}
