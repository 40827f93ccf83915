/*
 * Appends bytes written to this stream as text at the end of a Swing document, optionally styled
 * with one attribute set. Single-byte writes pass through a one-byte buffer into the array write,
 * which decodes and inserts.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DocumentOutputStream extends OutputStream {
    /**
     * Reused by each single-byte write rather than allocating an array per call.
     */
    private byte[] buffer = new byte[1];

    private Document document;

    private AttributeSet attributes;

    public DocumentOutputStream(Document document) {
        this(document, null);
    }

    public DocumentOutputStream(Document document, AttributeSet attributes) {
        this.document = document;
        this.attributes = attributes;
    }

    public void write(int b) throws IOException {
        buffer[0] = (byte) b;
        write(buffer, 0, 1);
    }

    public void write(byte b[], int off, int len) throws IOException {
        try {
            // Each call decodes its bytes with the platform default charset and inserts them at
            // the document's current length, so output always goes to the end.
            document.insertString(document.getLength(), new String(b, off, len), attributes);
        } catch (BadLocationException e) {
            // Only the message is carried over into the IOException the stream contract allows.
            throw new IOException(e.getMessage());
        }
    }
}
