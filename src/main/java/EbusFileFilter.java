/*
 * Serves two filter roles over one '|'-separated filter string. As a Swing FileFilter,
 * accept(File) shows directories and any file whose extension matches the pattern read at index+1,
 * and getDescription reads the entry at index. As a FilenameFilter, accept(File, String) matches
 * whole names against a wildcard pattern.
 */
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * Erstellen der Filter fuer den FileChooser
 *
 * @see Ebus
 */
class EbusFileFilter extends FileFilter implements FilenameFilter {
    private final String filter;
    private final int index;
    private final Ebus ebus;

    EbusFileFilter(Ebus ebus, String filter, int index) {
        this.ebus = ebus;
        this.filter = filter;
        this.index = index;
    }

    // GET_FILEINFO: filter is a pattern such as "*.bmp" ('*' and '?', case ignored), index the
    // access filter
    EbusFileFilter(String filter, int index) {
        this(null, filter, index);
    }

    /**
     * Directories are rejected; for other names the pattern becomes a regex in which '*' is '.*',
     * '?' is '.' and every other character is quoted, so "*.bmp" matches "A.BMP" but not "a.bmpx".
     */
    public boolean accept(File dir, String name) {
        if (new File(dir, name).isDirectory())
            return false;
        String regex = "";
        for (char c : this.filter.toCharArray()) {
            if (c == '*') regex += ".*";
            else if (c == '?') regex += ".";
            else regex += java.util.regex.Pattern.quote(String.valueOf(c));
        }
        return java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.CASE_INSENSITIVE).matcher(name).matches();
    }

    /**
     * Directories always pass. The text after the name's last dot is compared, ignoring case, with
     * the text after the pattern's last dot, so "*.txt" accepts "a.TXT". "*.*" accepts every file.
     */
    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String s = f.getName();
        int pos = s.lastIndexOf('.');
        // pos > 0 means a name with no dot, or a leading dot only, such as ".cfg", is compared
        // whole.
        if (pos > 0)
            s = s.substring(pos+1);
        String filt = EbusStatic.substr(this.filter,"|",this.index+1);
        if (filt.equals("*.*"))
            return true;
        pos = filt.lastIndexOf('.');
        if (pos >= 0)
            filt = filt.substring(pos+1);
        if (filt.equalsIgnoreCase(s)) {
            return true;
        }
        return false;
    }

    // The description of this filter
    public String getDescription() {
        return EbusStatic.substr(this.filter,"|",this.index);
    }
}
