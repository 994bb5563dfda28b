/*
 * Supplies a DefaultMetalTheme that overrides only its name and three primary colours, so
 * secondary colours and fonts come from DefaultMetalTheme unchanged. Each primary step is 51
 * higher in every RGB channel than the one before: 153,102,51, then 204,153,102, then 255,204,153.
 */
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal-Theme "Braun" for the look and feel "metal brown":
 * its primary colours, dark to light, replace the default blue; primary 2 is also the mask
 * background (Ebus.metal_farbe).
 */
class EbusMetalThemeBrown extends DefaultMetalTheme {
    private final ColorUIResource primary1 = new ColorUIResource(153, 102, 51);
    private final ColorUIResource primary2 = new ColorUIResource(204, 153, 102);
    private final ColorUIResource primary3 = new ColorUIResource(255, 204, 153);

    public String getName() {
        return "Braun";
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
