/*
 * Holds app-wide values as statics. The final fields are fixed names: cipher settings, file and
 * directory names, user roles and status labels. The non-final fields are settings exposed through
 * getters, and code elsewhere can reassign them at run time. Because each getter reads its field
 * at call time, it reflects the latest assignment. Several course fields have no initialiser, so
 * they read as null or false until set.
 */
package app.pelrolor.com.utils;

public class Constants {
	
	/**
	 * Cipher settings: AES in CBC mode with PKCS5 padding, a key-spec algorithm of AES, an output
	 * key length of 256 and the provider name BC.
	 */
	public static final String SECRET_KEY = "SECRET_KEY";
	public static final int OUTPUT_KEY_LENGTH = 256;
	public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
	public static final String KEY_SPEC_ALGORITHM = "AES";
	public static final String PROVIDER = "BC";
	
	public static String PAY_USER_AGENT = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
	public static boolean IS_DESKTOP = false;

	public static boolean isJavaScriptEnabled = true;
    public static boolean isJavaScriptCanOpenWindowsAutomatically = true;
    public static boolean isSupportMultipleWindows = true;

	/**
	 * These labels differ from the final payment statuses further down, e.g. "Transaction failed"
	 * versus "Failed", so a comparison must use the matching set.
	 */
	public static String PAY_CANCELED = "NOT COMPLETED : exit from payment";
	public static String PAY_FAILED = "Transaction failed";
	public static String PAY_COMPLETED = "COMPLETED";
	
	public static final int PAYMENT = 444;

	/**
	 * INR is the ISO 4217 code for the Indian rupee.
	 */
	public static final String CU = "INR";
	public static final String INS = "ins";
	public static final String RAZ = "raz";
	
	public static String app_play_store_link = "http://short.example/app";

	public static String get_app_play_store_link() {
		return app_play_store_link;
	}

	/**
	 * Reading a field declared further down is legal here, because the method body runs only after
	 * class initialisation has assigned it.
	 */
	public static String getTermsAndConditionsUrl() {
		return terms_and_conditions_url;
	}

	public static String getFAQUrl() {
		return faq;
	}

	public static String terms_and_conditions_url = "https://sites.example/terms/home";

	public static String faq = "https://sites.example/faq/home";

	/**
	 * Each order_* getter returns whatever its mutable field holds at the time of the call;
	 * nothing in this class changes or checks these values.
	 */
	public static boolean order_create = true;

	public static boolean get_order_create() { return order_create; }

	public static String order_start = "J22vqU3DK4S4UcLnfvI4dg==";

	public static String get_order_start() { return order_start; }

	public static String order_end = "aRFlMz3ovMKT6u/hN9C81Q==";

	public static String get_order_end() { return order_end; }

	public static int order_min = 6;

	public static int get_order_min() { return order_min; }

	public static int order_max = 9;

	public static int get_order_max() { return order_max; }

	public static int order_generate = 11;

	public static int get_order_generate() { return order_generate; }

	/**
	 * Java keeps fields and methods in separate namespaces, so this method and the field below can
	 * share a name.
	 */
	public static String order_alphanumeric() {
		return order_alphanumeric;
	}

	public static String order_alphanumeric = "KWPrYOymUmTzlet/gYU0oTgbK3y1fjfZ5r1/x6+kVFPLeXIIJBv4lVKyEBg0HyrPDiN3ECJLgi8yZyL+Svtmtg==";

	public static int youtube_download_by = 1;

	public static int get_youtube_download_by() { return youtube_download_by; }

	public static boolean youtube_dl_update = false;

	public static boolean get_youtube_dl_update() { return youtube_dl_update; }

	public static String youtube_download_url_key_name = "url";

	/**
	 * Shares its name with the field above; callers use parentheses to reach the method.
	 */
	public static String youtube_download_url_key_name() { return youtube_download_url_key_name; }

	/**
	 * No initialiser, so this and the other course strings below return null until assigned.
	 */
	public static String offline_course_image;

	public static String get_offline_course_image() {
		return offline_course_image;
	}

	public static String online_course_image;

	public static String get_online_course_image() {
		return online_course_image;
	}

	public static String course_notice;

	public static String get_course_notice() {
		return course_notice;
	}

	/**
	 * Unassigned static booleans default to false, so this and both receipt flags read false until
	 * set.
	 */
	public static boolean show_course_images;

	public static boolean is_show_course_images() {
		return show_course_images;
	}

	public static boolean print_online_receipt;

	public static boolean is_print_online_receipt() {
		return print_online_receipt;
	}

	public static boolean print_offline_receipt;

	public static boolean is_print_offline_receipt() {
		return print_offline_receipt;
	}

	public static final String DIR_NAME = "Chandra";
	/**
	 * FILE_NAME is a complete file name, while FILE_EXT is the bare extension, including its dot,
	 * for appending to another name.
	 */
	public static final String FILE_NAME = "video.mp4";
	public static final String FILE_EXT = ".mp4";
	public static final String TEMP_FILE_NAME = "temp";
	public static final String PAID = "paid";
	public static final String STUDENT = "student";
	public static final String TEACHER = "teacher";
	public static final String SCANNER = "scanner";


	// Issue status
	public static final String Open = "Open";
	/**
	 * Status labels contain spaces and mixed case, so they only match exact strings such as "In
	 * Progress".
	 */
	public static final String In_Progress = "In Progress";
	public static final String Resolved = "Resolved";
	public static final String Issue_Not_Found = "Issue Not Found";
	// payment status
	public static final String FAILED = "Failed";
	/**
	 * These payment statuses sit beside All, which covers every status, and CREDIT.
	 */
	public static final String COMPLETED = "Completed";
	public static final String CANCELED = "Canceled";
	public static final String CREDIT = "Credit";
	public static final String All = "All";

	/**
	 * Lowercase like the role names above, unlike the capitalised status labels.
	 */
	public static final String TECHNICAL = "technical";

	// download audio url
	public final static String DOWNLOAD_AUDIO_URL = "http://www.noiseaddicts.com/samples_1w72b820/272.mp3";

}
