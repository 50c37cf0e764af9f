package app.pelrolor.com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.pelrolor.com";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "3.1.0";
  public static final String CONFIG_URL = "u06L2YZdgCSvEGpvxqijIQYN6QiiYmMrAe+56THbNLZ/rPOUslJoC8aSzjRQrxpz+3xWpUZD7H2AN+nhBybqdA==";
  public static final boolean IS_API_LIVE = true;
  public static final String URL_REQUEST = "f/3gRg40UCxdGqwkHzup06sH6EGdBFF25O/dR5zHjNd3RyinBJCs+d4+yssyhxkYk1If3fBM7AqUvukbLlEVdg==";
  public static final String ACCESS = "u06L2YZdgCSvEGpvxqijIQYN6QiiYmMrAe+56THbNLYNWdQ/Gau6n2KUyEmkuxg2vHjIti3saZoAF7NutYbjZA==";
  public static final String TOKEN = "u06L2YZdgCSvEGpvxqijIQYN6QiiYmMrAe+56THbNLbyVuATkWTI4UU+Q+k6+sYofYdIFtBp21y5V7vfFK8ciA==";
  public static final String URL_CHECK = "f/3gRg40UCxdGqwkHzup06sH6EGdBFF25O/dR5zHjNfbEvJsXF//l8xWTeDwf7lVsZYAB0RDFgrDQu3KiuXYMw==";
  public static final boolean ENABLE_LOGGER = false;
  public static final String DEV_URL = "a2UneV2rZtzEJj4cT2aiOuz4o9N0x6VHhWq3XgjLlqUSD/Nt/X9gsuGAcmo2RpHa";
  public static final String LIVE_URL = "a2UneV2rZtzEJj4cT2aiOuz4o9N0x6VHhWq3XgjLlqUSD/Nt/X9gsuGAcmo2RpHa";
  public static final String FORGOT_PASSWORD_TIME_INTERVAL = "120";
  public static final String RAZORPAY_KEY = "v1jGV2rKSWV0x7xhuay7ggnb4fI0OM11AJ9fDwhIyDU=";
  public static final String RAZORPAY_SECRET = "T479JXPiHIo8KJDVtNDTclXxrfcVQe85DbdzA88TKEy=";
  public static final String RAZORPAY_PAY_WITH = "A/U4t3xP7bcTfozyiUXkLTTT5X3F1sEXgM2+DyqeMmnqIzlU8bp/pXD6qoYpxzcd";
  public static final String API_KEY = "YOUR_API_KEY";
  public static final String FD_START = "Z6hw62SWpj5wM+E7knRC9wXJtTQNjpOmofXYJzRPRDM=";
  public static final String PLAY_VIDEO_URL = "https://player.vimeo.com/video/";
  public static final String CLOUDINARY_CLOUD_NAME = "YOUR_CLOUD_NAME";
  public static final String CLOUDINARY_API_KEY = "YOUR_CLOUDINARY_API_KEY";
  public static final String CLOUDINARY_API_SECRET = "YOUR_CLOUDINARY_API_SECRET";
  public static final String DATABASE_SECRET = "YOUR_DATABASE_SECRET";
}
