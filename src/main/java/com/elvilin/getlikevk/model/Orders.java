package com.elvilin.getlikevk.model;

/**
 * Order record in which every scalar is text, counters, limits and prices included. Callers parse
 * numbers themselves, and an unset field is null. The three boolean flags are primitives, so they
 * read false until set.
 */
public class Orders {
    private String _id;
    private String modified;
    private String type_os;
    private String category;
    private String price_one_install;
    private String price_one_install_employer;
    /**
     * Array getters return the stored array and setters keep the array passed in, with no copy
     * either way. Changing an element through a getter changes this order. An unset array is null,
     * not empty.
     */
    private String[] employers_review_device_id;
    private String search_request;
    private String review_wish;

    public String getReview_wish() {
        return review_wish;
    }

    public void setReview_wish(String review_wish) {
        this.review_wish = review_wish;
    }

    public String getSearch_request() {
        return search_request;
    }
    public void setSearch_request(String search_request) {
        this.search_request = search_request;
    }
    public String[] getEmployers_device_id() {
        return employers_device_id;
    }

    public void setEmployers_device_id(String[] employers_device_id) {
        this.employers_device_id = employers_device_id;
    }

    private String[] employers_device_id;
    private String date_run; // всегда string
    /**
     * max_count_installs and count_installed are both text. Compare them only after parsing: as
     * strings "9" sorts after "10", so a plain string comparison gets the order wrong.
     */
    private String max_count_installs;
    private String state;

    public String getMax_count_installs() {
        return max_count_installs;
    }

    public void setMax_count_installs(String max_count_installs) {
        this.max_count_installs = max_count_installs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String count_installed;
    /**
     * limit_minute, limit_hour and limit_day are also text and stay null when never set, so parse
     * them with a null check first.
     */
    private String limit_minute;

    public String getLimit_minute() {
        return limit_minute;
    }

    public void setLimit_minute(String limit_minute) {
        this.limit_minute = limit_minute;
    }

    public String getDate_run() {
        return date_run;
    }

    public void setDate_run(String date_run) {
        this.date_run = date_run;
    }

    public String[] getEmployers_dates() {
        return employers_dates;
    }
    public void setEmployers_dates(String[] employers_dates) {
        this.employers_dates = employers_dates;
    }

    private String[] employers_dates;

    private String limit_hour;

    public String getLimit_hour() {
        return limit_hour;
    }

    public void setLimit_hour(String limit_hour) {
        this.limit_hour = limit_hour;
    }

    /**
     * count_money_r is text like the price fields. Parse it before any sum; a null or non-numeric
     * value makes the standard parse methods throw.
     */
    private String count_money_r;

    public String getCount_money_r() {
        return count_money_r;
    }

    public void setCount_money_r(String count_money_r) {
        this.count_money_r = count_money_r;
    }

    private String[] employers_token_google;
    private String owner_email;

    public String[] getEmployers_token_google() {
        return employers_token_google;
    }

    public void setEmployers_token_google(String[] employers_token_google) {
        this.employers_token_google = employers_token_google;
    }

    public String getOwner_email() {
        return owner_email;
    }

    public void setOwner_email(String owner_email) {
        this.owner_email = owner_email;
    }

    private String moderated;
    public String getModerated() {
        return moderated;
    }

    public void setModerated(String moderated) {
        this.moderated = moderated;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean getWith_review() {
        return with_review;
    }

    public void setWith_review(boolean with_review) {
        this.with_review = with_review;
    }

    /**
     * Being primitive, with_review cannot be null. An absent value is indistinguishable from an
     * explicit false.
     */
    private boolean with_review;
    private String review_words;
    public String getReview_words() {
        return review_words;
    }
    public void setReview_words(String review_words) {
        this.review_words = review_words;
    }



    private String[] employers_third_day_device_id;
    private String name;

    public String[] getEmployers_third_day_device_id() {
        return employers_third_day_device_id;
    }

    public void setEmployers_third_day_device_id(String[] employers_third_day_device_id) {
        this.employers_third_day_device_id = employers_third_day_device_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    private String limit_day;
    private String bundle;

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }


    /**
     * open_3_day and good_review_top behave the same way: primitives that default to false.
     */
    private boolean open_3_day;


    public boolean getOpen_3_day() {
        return open_3_day;
    }

    public void setOpen_3_day(boolean open_3_day) {
        this.open_3_day = open_3_day;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String icon;

    public String getCount_open_third_day() {
        return count_open_third_day;
    }

    public void setCount_open_third_day(String count_open_third_day) {
        this.count_open_third_day = count_open_third_day;
    }

    private String count_open_third_day;

    private boolean good_review_top;

    public boolean getGood_review_top() {
        return good_review_top;
    }

    public void setGood_review_top(boolean good_review_top) {
        this.good_review_top = good_review_top;
    }

    private String __v;

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    private String cutomer;

    public String getCutomer() {
        return cutomer;
    }

    public void setCutomer(String cutomer) {
        this.cutomer = cutomer;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getType_os() {
        return type_os;
    }

    public void setType_os(String type_os) {
        this.type_os = type_os;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPrice_one_install() {
        return price_one_install;
    }

    public void setPrice_one_install(String price_one_install) {
        this.price_one_install = price_one_install;
    }

    public String getPrice_one_install_employer() {
        return price_one_install_employer;
    }

    public void setPrice_one_install_employer(String price_one_install_employer) {
        this.price_one_install_employer = price_one_install_employer;
    }

    public String[] getEmployers_review_device_id() {
        return employers_review_device_id;
    }

    public void setEmployers_review_device_id(String[] employers_review_device_id) {
        this.employers_review_device_id = employers_review_device_id;
    }

    public String getCount_installed() {
        return count_installed;
    }

    public void setCount_installed(String count_installed) {
        this.count_installed = count_installed;
    }

    /**
     * Arrays are concatenated directly, so they print as type and hash code, not their elements.
     * review_wish, review_words, good_review_top and price_one_install_employer are left out of
     * the output.
     */
    @Override
    public String toString() {
        return "ClassPojo [search_request = "+search_request+", employers_device_id = "+employers_device_id+", max_count_installs = "+max_count_installs+", state = "+state+", limit_minute = "+limit_minute+", date_run = "+date_run+", employers_dates = "+employers_dates+", limit_hour = "+limit_hour+", count_money_r = "+count_money_r+", employers_token_google = "+employers_token_google+", owner_email = "+owner_email+", moderated = "+moderated+", _id = "+_id+", with_review = "+with_review+", employers_third_day_device_id = "+employers_third_day_device_id+", name = "+name+", limit_day = "+limit_day+", bundle = "+bundle+", open_3_day = "+open_3_day+", icon = "+icon+", count_open_third_day = "+count_open_third_day+", __v = "+__v+", cutomer = "+cutomer+", modified = "+modified+", type_os = "+type_os+", category = "+category+", price_one_install = "+price_one_install+", employers_review_device_id = "+employers_review_device_id+", count_installed = "+count_installed+"]";
    }
}
