/*
 * Builds Swing key events that carry an extra string and a copy of the key code, either from
 * explicit values or by copying another event's id, modifiers, key code and char with the current
 * time, optionally on another component.
 */
import java.awt.Component;
import java.awt.event.KeyEvent;

class EbusKeyEvent extends KeyEvent {
    public String str;
    public int code;
    
    public EbusKeyEvent(String str1,Component comp,int id,long when,
                        int modifiers,int keyCode,char keyChar) {
        super(comp,id,when,modifiers,keyCode,keyChar);
        str = str1;
        code = keyCode;
    }
    
    public EbusKeyEvent(KeyEvent evt) {
        super(evt.getComponent(),evt.getID(),System.currentTimeMillis(),
              evt.getModifiersEx(),evt.getKeyCode(),evt.getKeyChar());
        str = "";
        code = evt.getKeyCode();
    }

    public EbusKeyEvent(Component comp,KeyEvent evt) {
        super(comp,evt.getID(),System.currentTimeMillis(),
              evt.getModifiersEx(),evt.getKeyCode(),evt.getKeyChar());
        str = "";
        code = evt.getKeyCode();
    }
}
