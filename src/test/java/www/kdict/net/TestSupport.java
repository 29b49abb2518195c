package www.kdict.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the phone's part: installs the release certificate as the package's signature, then starts MainActivity. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void installSignature(String certificate) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get("src/test/resources", certificate));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("www.kdict.net").signatures = new Signature[]{new Signature(bytes)};
    }

    public static ActivityController<MainActivity> startMain() throws Exception {
        installSignature("release.cer");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
