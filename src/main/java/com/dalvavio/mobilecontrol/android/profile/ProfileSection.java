package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

/**
 * This class describes a ProfileSection entry of a SMCProfile.
 * It holds the section attributes, its parameters, an optional meta section
 * and an optional result.
 */
public class ProfileSection implements Serializable {

    private static final long serialVersionUID = -8963362628061371669L;

    /**
     * Type, formatVersion and uuid are required on read; name is optional.
     */
    @Attribute(name = "type", required = true)
    private String type;

    @Attribute(name = "formatVersion", required = true)
    private String formatVersion;

    @Attribute(name = "uuid", required = true)
    private String uuid;

    @Attribute(name = "name", required = false)
    private String name;

    @Element(name = "Result", required = false)
    private Result result;

    @Element(name = "Meta", required = false)
    private Meta meta;

    /**
     * Transfer list used only for XML. Between commit and persist, the parameters map is the live
     * state.
     */
    @ElementList(required = false, entry = "Parameter", inline = true)
    private ArrayList<Parameter> internalParameterList;

    /**
     * Not annotated, so it is written only through internalParameterList. Keyed by parameter key;
     * a duplicate key replaces the earlier entry.
     */
    private Map<String, Parameter> parameters;

    /**
     * No-argument form for the XML reader; it still builds the empty map and Meta.
     */
    public ProfileSection() {
        this(null, null, null, null);
    }

    /**
     * Constructs a new profile section, type, format version and uuid have
     * to be set.
     *
     * @param type The type of the section
     * @param formatVersion The format version
     * @param uuid The uuid of the section
     */
    public ProfileSection(String type, String formatVersion, String uuid) {
        this(type, formatVersion, uuid, null);
    }

    /**
     * Constructs a new profile section with a defined name.
     *
     * @param type The type of the section
     * @param formatVersion The format version
     * @param uuid The uuid of the section
     * @param name The name of the section
     */
    public ProfileSection(String type, String formatVersion, String uuid, String name) {
        this.type = type;
        this.formatVersion = formatVersion;
        this.uuid = uuid;
        this.name = name;
        // Created here so addParameter works on a new section before any commit.
        this.parameters = new HashMap<String, Parameter>();
        meta = new Meta();
    }

    public void addParameter(Parameter parameter) {
        parameters.put(parameter.getKey(), parameter);
    }

    public void addParameter(String key, String value) {
        parameters.put(key, new Parameter(key, value));
    }

    /**
     * Runs after an XML read. It replaces the map entirely, dropping anything added earlier, and
     * refills it from the list; with duplicate keys the last one wins. The list is then cleared so
     * the data is not held twice.
     */
    @Commit
    protected void commit() {
        parameters = new HashMap<String, Parameter>();
        if (internalParameterList != null) {
            for(Parameter p : internalParameterList) {
                parameters.put(p.getKey(), p);
            }
            internalParameterList = null;
        }
    }

    public String getFormatVersion() {
        return formatVersion;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    public Parameter getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * Returns null both for a missing key and for a parameter whose value is null.
     */
    public String getParameterValue(String key) {
        Parameter parameter = getParameter(key);

        if (parameter != null) {
            return parameter.getValue();
        } else {
            return null;
        }
    }

    public Map<String, Parameter> getParameters() {
        return parameters;
    }

    public Result getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Runs before an XML write. The list follows HashMap iteration order, so the output order of
     * parameters is unspecified. The list stays set after writing.
     */
    @Persist
    protected void persist() {
        internalParameterList = new ArrayList<Parameter>(parameters.values());
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given map itself. It must not be null, because addParameter and getParameter use
     * it directly.
     */
    public void setParameters(Map<String, Parameter> parameters) {
        this.parameters = parameters;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
