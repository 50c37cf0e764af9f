/*
 * Carries one saved video's ids, names and file value as plain fields set one by one. The class
 * neither reads the database nor checks any value, so a field left unset stays null, or 0 for id.
 */
package app.pelrolor.com.model;

/**
 * A downloaded video: one row of the OFFLINE_COURSE table (DBManager.fetchCourse).
 */
public class OfflineVideo {

    /**
     * The only int field; course, subject and chapter ids are Strings, so matching them against
     * numeric ids needs a conversion.
     */
    private int id;
    private String course_id;
    private String course_name;
    private String subject_id;
    private String subject_name;
    private String chapter_id;
    private String chapter_name;
    /**
     * Stored as given, with no check of its form.
     */
    private String chapter_file;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapter_file() {
        return chapter_file;
    }

    public void setChapter_file(String chapter_file) {
        this.chapter_file = chapter_file;
    }
}
