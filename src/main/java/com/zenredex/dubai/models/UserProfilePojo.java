/*
 * Carries a user profile both ways: the two constructors build the outgoing request from form
 * values, and the same type is read back as the reply. The eight-argument constructor chains to
 * the seven-argument one and then adds auth_token, so one request carries the token and the other
 * leaves it null. Fields the constructors never set stay null until a parsed reply fills them, so
 * reading them on a request object gives null.
 */
package com.zenredex.dubai.models;

/**
 * The user's profile, sent as the first argument of "BusinessF.profile.add_profile_app" (with
 * auth_token) and of the profile edit (without it), and returns by both. The constructors fill
 * only what the forms collect; user_id, token, phone, gender, sector_name and success come from the
 * server. user_id is numeric text (RegisterActivity parses it); success is "true" on success.
 */
public class UserProfilePojo {

    String user_id;
    String username;
    String email;
    String sector_id;
    String sector_name;
    String city;
    String company_name;
    String designation;
    String phone;
    String gender;
    String auth_token;
    String token;
    String success;

    /**
     * Calls the other constructor first so every form field is set the same way in both paths;
     * only auth_token differs.
     */
    public UserProfilePojo(String name, String email, String sector_id, String city, String company, String designation, String gender, String auth_token) {
        this(name, email, sector_id, city, company, designation, gender);
        this.auth_token = auth_token;
    }

    /**
     * The parameter names differ from the fields: name goes to username and company goes to
     * company_name.
     */
    public UserProfilePojo(String name, String email, String sector_id, String city, String company, String designation, String gender) {
        this.gender = gender;
        this.username = name;
        this.email = email;
        this.sector_id = sector_id;
        this.city = city;
        this.company_name = company;
        this.designation = designation;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDesignation() {
        return designation;
    }

    public String getSector_id() {
        return sector_id;
    }

    public String getSector_name() {
        return sector_name;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getSuccess() {
        return success;
    }

}
