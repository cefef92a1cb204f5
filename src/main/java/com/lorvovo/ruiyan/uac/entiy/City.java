package com.lorvovo.ruiyan.uac.entiy;

/**
 * A province and its cities, read from assets/city.txt.
 */
public class City {

    public String name;

    /**
     * These are the city names belonging to the province in name.
     */
    public String[] cities;
}
