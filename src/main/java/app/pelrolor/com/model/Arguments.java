/*
 * A mutable bag of values that a host activity fills through setters and its fragments read back
 * through getters. No field depends on another, so any subset may be set. Every field starts null,
 * and no setter checks or converts its input, so ids and amount stay as text and a reader must
 * handle null for anything the host left unset.
 */
package app.pelrolor.com.model;

import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;

/**
 * What a host activity hands to its page fragments (they read it through the host's
 * getArguments()).
 */
public class Arguments {

    private String course_id;
    private String course_name;
    private String subject_id;
    private String subject_name;
    private String type;
    /**
     * Kept as a String, so any arithmetic needs the reader to parse it, and a missing or malformed
     * value is not caught here.
     */
    private String amount;
    private String notice;
    private String page_name;
    private String screen_name;
    /**
     * The only non-String field; its type is nested in PurchasedSubjectListActivity, which is why
     * this model imports that activity.
     */
    private PurchasedSubjectListActivity.ShowPurchasedCourse show_purchased_course;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public PurchasedSubjectListActivity.ShowPurchasedCourse getShow_purchased_course() {
        return show_purchased_course;
    }

    public void setShow_purchased_course(PurchasedSubjectListActivity.ShowPurchasedCourse show_purchased_course) {
        this.show_purchased_course = show_purchased_course;
    }
}
