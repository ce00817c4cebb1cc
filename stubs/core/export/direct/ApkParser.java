// Stand-in for the virtual-app engine's apk parser: the hash of an apk is the SHA-1 of its bytes.
package core.export.direct;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class ApkParser {
    public static String getApkHash(String apkPath) {
        return getApkHash(new File(apkPath));
    }

    public static String getApkHash(File apkFile) {
        try (InputStream in = new FileInputStream(apkFile)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
