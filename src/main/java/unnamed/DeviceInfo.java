/*
 * Reports the handset platform name and picks a video codec number for it. loadModelFormat reads
 * the ModelFormatMap property, lowercased, as entries of the form key@format; and maps h263, h264
 * and mpeg4 to 1, 2 and 3. The platform's own entry wins over the default entry, and 1 is used
 * when neither maps. version comes from MIDlet-Version, or 1.0.0 when that is absent.
 */
package unnamed;

public final class DeviceInfo {
    public static final String version;
    private static String modelFormat;

    private DeviceInfo() {}

    public static String getPlatform() {
        String platform = System.getProperty("microedition.platform");

        if (platform == null) {
            platform = "HandsetJ2ME/1.0";
        }

        String result;
        // Keeps the part before the first slash, so abc/1.0 gives abc. A leading slash keeps the
        // whole string, since indexOf then returns 0.
        if (platform.indexOf("/") > 0) {
            result = platform.substring(0, platform.indexOf("/"));
        } else {
            result = platform;
        }

        return result;
    }

    public static String getModelFormat() {
        return modelFormat;
    }

    public static void loadModelFormat() {
        String result = "1";
        String rawFormats = AppProperties.getProperty("ModelFormatMap");

        if (rawFormats == null) {
            modelFormat = result;
        } else {
            rawFormats = rawFormats.toLowerCase();
            String defaultFormat = findFormatValue(rawFormats, "default");

            if (defaultFormat != null) {
                String mapped = mapCodec(defaultFormat);
                if (mapped != null) {
                    result = mapped;
                }
            }

            String platform = getPlatform();
            if (platform != null) {
                platform = platform.toLowerCase();
                // Example: with the map default@h264;abc@mpeg4; and platform abc, the abc entry
                // finds mpeg4 and the result is 3. A platform without an entry keeps the default's
                // 2.
                String format = findFormatValue(rawFormats, platform);
                if (format != null) {
                    String mapped = mapCodec(format);
                    if (mapped != null) {
                        modelFormat = mapped;
                        return;
                    }
                }
            }

            modelFormat = result;
        }
    }

    private static String findFormatValue(String rawFormats, String key) {
        String value = null;
        // The key is found by plain substring search, so its first occurrence anywhere in the map
        // counts. The value runs from the next @ to the next ; after the key.
        int keyIndex = rawFormats.indexOf(key);

        if (keyIndex != -1) {
            int valueStart = rawFormats.indexOf("@", keyIndex) + 1;
            int valueEnd = rawFormats.indexOf(";", keyIndex);

            if (valueStart != -1 && valueEnd != -1) {
                value = rawFormats.substring(valueStart, valueEnd);
            }
        }

        return value;
    }

    private static String mapCodec(String format) {
        String codec = null;
        if (format.equals("h263")) {
            codec = "1";
        } else if (format.equals("h264")) {
            codec = "2";
        } else if (format.equals("mpeg4")) {
            codec = "3";
        }
        return codec;
    }

    static {
        String ver = AppProperties.getProperty("MIDlet-Version");
        if (ver == null) {
            ver = "1.0.0";
        }
        version = ver;
        modelFormat = null;
    }
}
