/*
 * Plain JTextArea subclass with the two matching constructors and nothing added.
 */
import javax.swing.JTextArea;

class EbusLabelArea extends JTextArea {

    public EbusLabelArea() {
    	super();
    }

    public EbusLabelArea(String text) {
    	super(text);
    }

}
