/*
 * Root of a profile XML document. The SMCProfile element carries identifier, format version, uuid,
 * name and a container flag as attributes, plus an optional Meta child and any number of
 * ProfileSection children. Objects built in code start with an empty Meta, no sections and the
 * container flag false. Sections keep the order they were appended in, which is also the order
 * they are written.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SMCProfile")
public class SMCProfile implements Serializable {

    private static final long serialVersionUID = 8996217950556677561L;

    /**
     * No constructor sets identifier. It is assigned only through setIdentifier or by the XML
     * reader, and it is a required attribute when reading.
     */
    @Attribute(name = "identifier", required = true)
    private String identifier;

    @Attribute(name = "formatVersion", required = true)
    private String formatVersion;

    @Attribute(name = "uuid", required = true)
    private String uuid;

    @Attribute(name = "name", required = true)
    private String name;

    @Element(name = "Meta", required = false)
    private Meta meta;

    @Attribute(name = "isContainerProfile", required = false)
    private boolean isContainerProfile;

    @ElementList(required = false, entry = "ProfileSection", inline = true)
    private ArrayList<ProfileSection> profileSections;

    /**
     * Protected no-argument constructor for the XML reader; it still creates the Meta and an empty
     * section list.
     */
    protected SMCProfile() {
        this(null, null, null);
    }

    public SMCProfile(String formatVersion, String uuid) {
        this(formatVersion, uuid, null);
    }

    public SMCProfile(String formatVersion, String uuid, String name) {
        this.formatVersion = formatVersion;
        this.uuid = uuid;
        this.name = name;
        this.meta =  new Meta();
        this.isContainerProfile = false;
        this.profileSections = new ArrayList<ProfileSection>();
    }

    /**
     * Appends without checking for duplicates or null.
     */
    public void addProfileSection(ProfileSection profileSection) {
        profileSections.add(profileSection);
    }

    public String getFormatVersion() {
        return formatVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean getIsContainerProfile() {
        return isContainerProfile;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, so changes the caller makes to it alter this profile's sections.
     */
    public ArrayList<ProfileSection> getProfileSections() {
        return profileSections;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIsContainerProfile(boolean isContainerProfile) {
        this.isContainerProfile = isContainerProfile;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileSections(ArrayList<ProfileSection> profileSections) {
        this.profileSections = profileSections;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
