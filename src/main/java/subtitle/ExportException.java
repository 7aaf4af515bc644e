/*
 * Checked exception carrying only a message, usable only within this package.
 */
package subtitle;

class ExportException extends Exception {
    ExportException(String message) {
        super(message);
    }
}
