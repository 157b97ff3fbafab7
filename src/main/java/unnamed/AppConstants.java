package unnamed;

public class AppConstants {

    /**
     * screenWidth and screenHeight have no initializer, so they start at 0 in every process.
     */
    public static String appName = "Router Admin Wifipass";
    public static int screenWidth ;
    public static int screenHeight ;
    public static String developerStoreUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String websiteUrl =  "http://developer.example/";
    public static String gcmServiceUrl =  "http://api.example/service/storeGCM/example_developer";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public static int versionCode = 632;
}
