// Stands in for the resources of an installed icon pack (an app answering "org.adw.launcher.THEMES"):
// its res/xml/appfilter and the drawables that the appfilter names. Robolectric gives another package
// only the framework's resources, so the pack's drawables are framework pictures under their framework
// names. The start and the tests register it with ShadowPackageManager.resources under PACKAGE.
package stubs.hosts;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;

public class IconPackStandIn extends Resources {

    public static final String PACKAGE = "com.standin.iconpack";
    private static final int APPFILTER = 0x7f140001;
    private static final String APPFILTER_XML = "<resources>"
            + "<item component=\"ComponentInfo{com.standin.music/com.standin.music.MainActivity}\" drawable=\"arrow_up_float\"/>"
            + "<item component=\"ComponentInfo{com.standin.notes/com.standin.notes.MainActivity}\" drawable=\"ic_menu_camera\"/>"
            + "<item component=\"ComponentInfo{com.standin.spacegame/com.standin.spacegame.MainActivity}\" drawable=\"star_big_on\"/>"
            + "</resources>";

    private final String firstDrawable;

    public IconPackStandIn() {
        this(null);
    }

    /** A pack whose appfilter names one more drawable first, this one, which draws the framework's ic_menu_help. */
    public IconPackStandIn(String firstDrawable) {
        super(Resources.getSystem().getAssets(), Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
        this.firstDrawable = firstDrawable;
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        if (!PACKAGE.equals(defPackage)) {
            return super.getIdentifier(name, defType, defPackage);
        }
        if (defType.equals("xml")) {
            return name.equals("appfilter") ? APPFILTER : 0;
        }
        return super.getIdentifier(name.equals(firstDrawable) ? "ic_menu_help" : name, defType, "android");
    }

    @Override
    public XmlResourceParser getXml(int id) {
        if (id != APPFILTER) {
            return super.getXml(id);
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(firstDrawable == null ? APPFILTER_XML
                    : APPFILTER_XML.replace("<resources>", "<resources><item component=\"ComponentInfo{com.standin.videoplayer/com.standin.videoplayer.MainActivity}\" drawable=\"" + firstDrawable + "\"/>")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the reader's calls go to the pull parser; close() has nothing to release
        return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                (proxy, method, args) -> method.getName().equals("close") ? null
                        : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
    }
}
