/*
 * A checked exception that carries only a message, passed to Exception.
 */
package fennovio.sdk.core.errors;

public class PayException extends Exception {
    public PayException(String message) {
        super(message);
    }
}
