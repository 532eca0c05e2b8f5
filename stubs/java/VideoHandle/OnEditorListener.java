/*
 * Stand-in for the EpMedia video editor's OnEditorListener (package VideoHandle, not served): how an
 * edit ended.
 */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();
}
