/*
 * Holds one league with its name in six languages, a logo URL, a type and a status. name starts as
 * the English name, and the parser replaces it with the name in the stored language. status is not
 * a constructor argument and stays null until setStatus is called.
 */
package com.ixralor.multileagues.model;

/**
 * A league of the drawer. type "1" is a table league, any other a group league; status "0" is
 * open, any other locked.
 */
public class Competition {
    private String id, name, nameEn, nameZh, nameDe, nameEs, nameFr, nameIt, logoUrl, type, status;

    public Competition(String id, String nameEn, String nameZh, String nameDe, String nameEs,
                       String nameFr, String nameIt, String logoUrl, String type) {
        this.id = id;
        // Default display name until setName replaces it.
        this.name = nameEn;
        this.nameEn = nameEn;
        this.nameZh = nameZh;
        this.nameDe = nameDe;
        this.nameEs = nameEs;
        this.nameFr = nameFr;
        this.nameIt = nameIt;
        this.logoUrl = logoUrl;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getNameEs() {
        return nameEs;
    }

    public String getNameFr() {
        return nameFr;
    }

    public String getNameIt() {
        return nameIt;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
