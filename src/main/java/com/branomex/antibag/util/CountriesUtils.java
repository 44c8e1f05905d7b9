/*
 * Builds a fixed list of country names and codes once, sorts it by CountryItem's own ordering and
 * caches it in a static field. Later calls return the same list object, so any change a caller
 * makes to it shows up for every other caller.
 */
package com.branomex.antibag.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountriesUtils {



    /**
     * Null until the first call to getCountriesList; after that it holds the sorted list for the
     * life of the process.
     */
    private static List<CountryItem> countryList = null;

    public static List<CountryItem> getCountriesList() {
        // On a cache hit the method returns without rebuilding or logging, so the log line below
        // appears once per process.
        if (countryList != null) {
            return countryList;
        }

        Log.d("MyLogs", "getCountriesList: init ");

        // The order of the adds does not matter, because the sort below sets the order callers
        // see.
        List<CountryItem> countries = new ArrayList<>();


        // Each item pairs a display name with a code; the codes are kept as written and are one to
        // three letters long.
        countries.add(new CountryItem("Albania", "AL"));

        countries.add(new CountryItem("Andorra", "AND"));

        countries.add(new CountryItem("Armenia", "ARM"));

        countries.add(new CountryItem("Azerbaijan", "AZ"));

        countries.add(new CountryItem("Belgium", "B"));

        countries.add(new CountryItem("Bosnia and Herzegovina", "BIH"));

        countries.add(new CountryItem("Bulgaria", "BG"));

        countries.add(new CountryItem("Germany", "D"));

        countries.add(new CountryItem("Denmark", "DK"));

        countries.add(new CountryItem("Estonia", "EST"));

        countries.add(new CountryItem("Faroe Islands", "FR"));

        countries.add(new CountryItem("Finland", "FIN"));

        countries.add(new CountryItem("France", "F"));

        countries.add(new CountryItem("Georgia", "GE"));

        countries.add(new CountryItem("Greece", "GR"));

        countries.add(new CountryItem("Ireland", "IRL"));

        countries.add(new CountryItem("Iceland", "IS"));

        countries.add(new CountryItem("Italy", "I"));

        countries.add(new CountryItem("Yugoslavia", "YU"));

        countries.add(new CountryItem("Kazakhstan", "KZ"));

        countries.add(new CountryItem("Croatia", "HR"));

        countries.add(new CountryItem("Lithuania", "LT"));

        countries.add(new CountryItem("Liechtenstein", "FL"));

        countries.add(new CountryItem("Latvia", "LV"));

        countries.add(new CountryItem("Luxembourg", "L"));

        countries.add(new CountryItem("Malta", "M"));

        countries.add(new CountryItem("Macedonia", "MK"));

        countries.add(new CountryItem("Monaco", "MC"));

        countries.add(new CountryItem("Netherlands", "NL"));

        countries.add(new CountryItem("Norway", "N"));

        countries.add(new CountryItem("Austria", "A"));

        countries.add(new CountryItem("Poland", "PL"));

        countries.add(new CountryItem("Portugal", "P"));

        countries.add(new CountryItem("Moldova", "MD"));

        countries.add(new CountryItem("Romania", "RO"));

        countries.add(new CountryItem("Russia", "RUS"));

        countries.add(new CountryItem("San Marino", "RSM"));

        countries.add(new CountryItem("Sweden", "S"));

        countries.add(new CountryItem("Switzerland", "CH"));

        countries.add(new CountryItem("Slovakia", "SK"));

        countries.add(new CountryItem("Slovenia", "SLO"));
        countries.add(new CountryItem("Spain", "E"));


        countries.add(new CountryItem("Czech Republic", "CZ"));

        countries.add(new CountryItem("Turkey", "TR"));

        countries.add(new CountryItem("Turkmenistan", "TM"));

        countries.add(new CountryItem("Ukraine", "UA"));

        countries.add(new CountryItem("Hungary", "H"));

        countries.add(new CountryItem("Holy See (Vatican City)", "V"));

        countries.add(new CountryItem("United Kingdom", "UK"));

        countries.add(new CountryItem("Belarus", "BY"));

        countries.add(new CountryItem("Cyprus", "CY"));




        // CountryItem must implement Comparable for this call to compile, and the resulting order
        // is whatever its compareTo defines.
        Collections.sort(countries);

        // The cache is assigned only after sorting, so any cached list is already sorted.
        countryList = countries;

        return countryList;
    }

}
