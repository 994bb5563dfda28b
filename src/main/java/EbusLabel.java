/*
 * Shows a mask caption as a JLabel when zoom is exactly 1.0 and as a word-wrapping text area
 * otherwise; exactly one of la and ta is non-null, and each setter forwards to whichever exists.
 * The wrapper never adds la or ta as its own child. berechneFont chooses the font from the field's
 * default value, the enclosing box or the standard font, and keeps the first height it receives as
 * a base.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

class EbusLabel extends JComponent {
    private Ebus ebus = null;
    private EbusMask mask = null;
    private EbusMask.MaskField maskField = null;
    public JLabel la = null;
    public JTextArea ta = null;
    public String schrift;
    private boolean init_hoehe=false;
    private int basis_hoehe;
    public int schrift_hoehe;

    public EbusLabel(EbusMask mask,EbusMask.MaskField maskField,Ebus theebus,double zoom) {
        ebus = theebus;
        this.mask = mask;
        this.maskField = maskField;
        // Exact comparison: any other zoom, even 1.0000001, selects the text area, which ignores
        // mnemonics, label targets and alignment.
        if (zoom == 1.0) {
            la = new JLabel();
        }
        else {
            ta = new EbusLabelArea();
            ta.setLineWrap(true);
            ta.setWrapStyleWord(true);
            ta.setCursor(ebus.__getCursor(0));
        }

    }

    public EbusLabel(EbusMask mask,EbusMask.MaskField maskField,Ebus theebus,String text,double zoom) {
        ebus = theebus;
        this.mask = mask;
        this.maskField = maskField;
        if (zoom == 1.0) {
            la = new JLabel(text);
        }
        else {
            ta = new EbusLabelArea(text);
            ta.setLineWrap(true);
            ta.setWrapStyleWord(true);
            ta.setCursor(ebus.__getCursor(0));
        }
    }

    public String getText() {
        String s;
        if (la != null) {
            s = la.getText();
        }
        else {
            s = ta.getText();
        }
        return s;
    }

    public void setText(String s) {
        if (la != null) {
            la.setText(s);
        }
        else {
            ta.setText(s);
        }
    }

    public void setDisplayedMnemonic(int c) {
        if (la != null) {
            la.setDisplayedMnemonic(c);
        }
    }

    public void setLabelFor(Component comp) {
        if (la != null) {
            la.setLabelFor(comp);
        }
    }

    public void setLocation(int x,int y) {
        if (la != null) {
            la.setLocation(x,y);
        }
        else {
            ta.setLocation(x,y);
        }
    }

    public void setSize(int w,int h) {
        if (la != null) {
            la.setSize(w,h);
        }
        else {
            ta.setSize(w,h);
        }
    }

    public void setToolTipText(String s) {
        if (la != null) {
            la.setToolTipText(s);
        }
        else {
            ta.setToolTipText(s);
        }
    }

    public void setFont(Font font) {
        if (la != null) {
            la.setFont(font);
        }
        else {
            ta.setFont(font);
        }
    }

    public void setEnabled(boolean flag) {
        if (la != null) {
            la.setEnabled(flag);
        }
        else {
            ta.setEnabled(flag);
        }
    }

    public void setHorizontalAlignment(int alignment) {
        if (la != null) {
            la.setHorizontalAlignment(alignment);
        }
    }

    public void setHorizontalAlignment(float alignment) {

    }


    public void setBorder(Border border) {
        if (la != null) {
            la.setBorder(border);
        }
        else {
            ta.setBorder(border);
        }
    }

    public void setBackground(Color c) {
        if (la != null) {
            la.setBackground(c);
        }
        else {
            ta.setBackground(c);
        }
    }

    /**
     * Default values shorter than 33 characters carry no font attributes: the field takes the
     * enclosing box's font when fontSet is 1 and mPanel differs from panel, otherwise the standard
     * font.
     */
    public void berechneFont(String schrift1, int schrift_hoehe1) {
        int art;
        schrift = schrift1;
        schrift_hoehe = schrift_hoehe1;
        // Only the first call's height is kept as basis_hoehe.
        if (init_hoehe == false) {
            basis_hoehe = schrift_hoehe;
            init_hoehe = true;
        }
        art = 0;
        if (maskField.defaultValue.length() < 33) {
            if (maskField.fontSet == 1 && ! mask.mPanel.equals(mask.panel)) {
                EbusBox box;
                box = (EbusBox) mask.mPanel;
                maskField.font = box.font;
                this.setFont(maskField.font);
                Graphics g;
                g = ebus.mainframe.getContentPane().getGraphics();
                FontMetrics metrics;
                metrics = g.getFontMetrics(box.font);
                // sortOrder receives the caption's pixel width in the box font, which EbusLayout
                // then uses as the field's width.
                maskField.sortOrder = metrics.stringWidth(maskField.caption);
            }
            else {
                this.setFont(ebus.standard_font);
            }
            return;
        }
        String schriftAttribut;
        schriftAttribut = maskField.defaultValue;
        // A 'J' at index 31 adds 1 (Font.BOLD) and at index 32 adds 2 (Font.ITALIC), so both give
        // 3, bold italic.
        if (schriftAttribut.charAt(31) == 'J') {
            art++;
        }
        if (schriftAttribut.charAt(32) == 'J') {
            art += 2;
        }
        // A base height of 0 from the first call makes every later call use the application's
        // default height.
        if (basis_hoehe == 0) {
            schrift_hoehe = ebus.eb_fonthoehe;
        }
        // With no font name, no style and the default height, the shared standard font is reused
        // instead of building a new one.
        if ((schrift.length() == 0) && (art == 0)
            && (schrift_hoehe == ebus.eb_fonthoehe)) {
            this.setFont(ebus.standard_font);
        }
        else {
            maskField.font = new Font(schrift,art,schrift_hoehe);
            this.setFont(maskField.font);
        }
    }

}
