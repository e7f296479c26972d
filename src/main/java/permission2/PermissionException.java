/*
 * Checked exception that carries only a message.
 */
package permission2;

public class PermissionException extends Exception {

    public PermissionException(String message) {
        super(message);
    }
}
