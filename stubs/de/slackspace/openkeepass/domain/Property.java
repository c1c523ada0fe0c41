// Changed copy of de.slackspace:openkeepass 0.8.1's Property (Apache-2.0), shadowing the library's class: the app's
// openkeepass copy made the domain Serializable. Reading/writing KDBX stays the library's.
package de.slackspace.openkeepass.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a key value pair of an {@link Entry}. All properties like username
 * or password of an Entry are represented with this class.
 *
 */
@Root(strict = false, name = "String")
public class Property implements KeePassFileElement, java.io.Serializable {

    @Element(name = "Key")
    private String key;

    @Element(name = "Value")
    private PropertyValue propertyValue;

    Property() {
    }

    public Property(String key, String value, boolean isProtected) {
        this.key = key;
        this.propertyValue = new PropertyValue(isProtected, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return propertyValue.getValue();
    }

    public boolean isProtected() {
        return propertyValue.isProtected();
    }

    public PropertyValue getPropertyValue() {
        return propertyValue;
    }

    @Override
    public String toString() {
        return "Property [key=" + key + ", propertyValue=" + propertyValue + "]";
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((propertyValue == null) ? 0 : propertyValue.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Property))
            return false;
        Property other = (Property) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        if (propertyValue == null) {
            if (other.propertyValue != null)
                return false;
        } else if (!propertyValue.equals(other.propertyValue))
            return false;
        return true;
    }

}
