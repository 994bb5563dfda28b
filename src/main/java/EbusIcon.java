/*
 * Toolbar button that keeps its own state: the image file, the tooltip, a rollover image tied to
 * one file, and the lock or toggle of __gr_iconmode. setIcon swaps the image and reapplies the
 * tooltip and mode, and setRolloverIcon records which file the rollover belongs to. action flips
 * the latched state, which zustandZeigen shows by enabling the button, setting its selection and
 * changing its border.
 */
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Ein Icon der Funktionsleiste (Slot 1-24). Was ein Klick ausloest (Drucken, Konfiguration oder
 * die Funktionstaste e_f[icon_nr]), entscheidet der ActionListener aus Ebus.addIcon; das Icon
 * selbst haelt nur seinen Zustand.
 *
 * @see Ebus#addIcon
 */
class EbusIcon extends JButton {

	public int icon_nr;                 // Slot in der Funktionsleiste
	public ImageIcon icon;              // angezeigtes Bild
	public String icondatei;            // Dateiname des Bildes
	public String tooltip;              // angezeigter Tooltip
	public String helptext = "";        // Text aus changeIcon (mit "@datei," Vorsatz)
	public int standardIcon = 0;        // 1 Standard-Icon, 2 Programm-Icon, 0 leer
	public int standardDisabled = 0;    // Standard-Icon durch Platzhalter ersetzt
	public int disabled = 0;            // vom Programm gesperrt (disableStandardIcon setzen 1)
	public int iconmode = 0;            // __gr_iconmode: 0 frei, 1 gesperrt, 2 Schalter
	public int pressed = 0;             // Schalter eingerastet
	public int typ = 0;                 // 0 onKey-Icons, 1 onEvent-Icons
	public int macroNr = 0;             // Macro bzw. Taste aus changeIcon
	public Ebus ebus;

	private Icon rolloverBild = null;   // Rollover-Bild gehoert nur zu diesem Bild
	private String rolloverDatei = null;
	private Border normalRand = null;

	public EbusIcon(int icon_nr, ImageIcon icon, Ebus ebus, String icondatei, String tooltip) {
		super(icon);
		this.icon_nr = icon_nr;
		this.icon = icon;
		this.ebus = ebus;
		this.icondatei = icondatei;
		// setParam calls equals on tooltip, so tooltip must not be null.
		setParam(icondatei, tooltip);
		// merkt das aktive Window beim Betreten, der ActionListener braucht es
		addMouseListener(new EbusIconMouseListener(ebus));
	}

	/** Neues Bild; Tooltip und Modus werden wieder angezeigt (auch nach dem Zuruecksetzen der Felder). */
	public void setIcon(ImageIcon icon, String icondatei) {
		this.icon = icon;
		this.icondatei = icondatei;
		super.setIcon(icon);
		// ein Rollover-Bild passt nur zu dem Bild, fuer das es gesetzt wurde
		super.setRolloverIcon(icondatei.equals(rolloverDatei) ? rolloverBild : null);
		// tooltip here is the field from setParam; an empty or null value removes the tooltip.
		setToolTipText(tooltip == null || tooltip.equals("") ? null : tooltip);
		zustandZeigen();
	}

	/** Merkt Datei und Tooltip, mit denen changeIconClient und updateStandardIcon vergleichen. */
	public void setParam(String icondatei, String tooltip) {
		this.icondatei = icondatei;
		this.tooltip = tooltip;
		setToolTipText(tooltip.equals("") ? null : tooltip);
	}

	public void setRolloverIcon(Icon rolloverIcon) {
		super.setRolloverIcon(rolloverIcon);
		rolloverBild = rolloverIcon;
		// Records the file shown when the rollover was set, which setIcon compares against.
		rolloverDatei = icondatei;
	}

	/** __gr_iconmode: 0 gibt frei, 1 sperrt, 2 macht das Icon zum Schalter, der beim Klick einrastet. */
	public void setIconmode(int mode) {
		iconmode = mode;
		// Any mode change releases a latched toggle.
		pressed = 0;
		zustandZeigen();
	}

	/** Eigene Reaktion auf den Klick, vor der Verteilung in Ebus: ein Schalter rastet ein bzw. aus. */
	public void action() {
		if (iconmode != 2) return;
		pressed = (pressed == 1) ? 0 : 1;
		zustandZeigen();
	}

	private void zustandZeigen() {
		setEnabled(iconmode != 1);
		boolean rastet = (iconmode == 2 && pressed == 1);
		// Returning early when nothing changes keeps normalRand from being overwritten with the
		// lowered border, which would otherwise be restored on release.
		if (rastet == getModel().isSelected()) return;
		getModel().setSelected(rastet);
		if (rastet) {
			// The current border is saved so that releasing puts it back.
			normalRand = getBorder();
			setBorder(BorderFactory.createLoweredBevelBorder());
		} else {
			setBorder(normalRand);
		}
	}
}
