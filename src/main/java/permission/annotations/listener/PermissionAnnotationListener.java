/*
 * Receives the non-empty permission list read from an activity's Permission annotation.
 */
package permission.annotations.listener;

public interface PermissionAnnotationListener {

  void success(String[] permissions);

}
