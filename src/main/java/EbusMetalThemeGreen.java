/*
 * Supplies a DefaultMetalTheme that overrides only its name and three primary colours, so
 * secondary colours and fonts come from DefaultMetalTheme unchanged. Each primary step is 51
 * higher in every RGB channel than the one before: 102,153,102, then 153,204,153, then
 * 204,255,204.
 */
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal-Theme "Gruen" for the look and feel "metal green":
 * its primary colours, dark to light, replace the default blue; primary 2 is also the mask
 * background (Ebus.metal_farbe).
 */
class EbusMetalThemeGreen extends DefaultMetalTheme {
    private final ColorUIResource primary1 = new ColorUIResource(102, 153, 102);
    private final ColorUIResource primary2 = new ColorUIResource(153, 204, 153);
    private final ColorUIResource primary3 = new ColorUIResource(204, 255, 204);

    public String getName() {
        return "Gruen";
    }

    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    protected ColorUIResource getPrimary3() {
        return primary3;
    }
}
