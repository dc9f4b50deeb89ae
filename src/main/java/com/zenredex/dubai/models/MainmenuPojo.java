/*
 * Main menu entry holding an id, a name and an image, all strings; the only constructor takes all
 * three, and the setters can replace each value later.
 */
package com.zenredex.dubai.models;

public class MainmenuPojo {

    String id;
    String main_menu_name;
    String main_menu_img;

    /**
     * No no-arg constructor is declared, so every instance is created with all three values
     * supplied.
     */
    public MainmenuPojo(String id, String main_menu_name, String main_menu_img) {
        this.id = id;
        this.main_menu_name = main_menu_name;
        this.main_menu_img = main_menu_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain_menu_name() {
        return main_menu_name;
    }

    public void setMain_menu_name(String main_menu_name) {
        this.main_menu_name = main_menu_name;
    }

    public String getMain_menu_img() {
        return main_menu_img;
    }

    public void setMain_menu_img(String main_menu_img) {
        this.main_menu_img = main_menu_img;
    }

}
