package com.valdalia.vykonPro.tags;

import com.tridium.tagdictionary.condition.BIsTypeCondition;

import javax.baja.data.BIDataValue;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Entity;
import javax.baja.tag.Tag;
import javax.baja.tagdictionary.BTagInfo;
import javax.baja.tagdictionary.BTagRuleCondition;
import javax.baja.util.BFormat;

/**
 * Tag info whose value is the format property evaluated against each tagged component, so one
 * pattern can give every component its own value.
 */
@NiagaraType
/*
    The validity condition to check for the entity.
*/
@NiagaraProperty(
        name = "validity",
        type = "BTagRuleCondition",
        defaultValue = "new BIsTypeCondition(BComponent.TYPE)",
        flags = 3
)
/*
    The format to be tagged.
*/
@NiagaraProperty(
        name = "format",
        type = "BFormat",
        defaultValue = "BFormat.make(\"%.%\")",
        flags = 256
)
public class BFormatTag
        extends BTagInfo
{

    ////////////////////////////////////////////////////////////////
//region Property "validity"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code validity} property.
     * @see #getValidity
     * @see #setValidity
     */
    public static final Property validity = newProperty(3, new BIsTypeCondition(BComponent.TYPE), null);

    /**
     * Get the {@code validity} property.
     * @see #validity
     */
    public BTagRuleCondition getValidity() { return (BTagRuleCondition)get(validity); }

    /**
     * Set the {@code validity} property.
     * @see #validity
     */
    public void setValidity(BTagRuleCondition v) { set(validity, v, null); }

//endregion Property "validity"

    ////////////////////////////////////////////////////////////////
//region Property "format"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code format} property.
     * @see #getFormat
     * @see #setFormat
     */
    public static final Property format = newProperty(256, BFormat.make("%.%"), null);

    /**
     * Get the {@code format} property.
     * @see #format
     */
    public BFormat getFormat() { return (BFormat)get(format); }

    /**
     * Set the {@code format} property.
     * @see #format
     */
    public void setFormat(BFormat v) { set(format, v, null); }

//endregion Property "format"

    ////////////////////////////////////////////////////////////////
//region Type
////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BFormatTag.class);

//endregion Type

    /**
     * Returns the Tag that is to be applied to the Entity.
     *
     * @param entity the Niagara object entity with which to create a tag.
     * Null indicates there is no tag to be applied.
     */
    public Tag getTag(Entity entity)
    {
        // Only tag specified types
        if(entity instanceof BComponent)
        {
            // The format is resolved against the component itself, so slot and property references
            // in the pattern read that component's values.
            String tagValue = this.getFormat().format((BComponent)entity); //this is the value of the tag that we want to assign this particular component
            // A null result means no tag is applied to this component.
            if(tagValue == null)  {  return null;  }
            return new Tag(this.getTagId(), BString.make(tagValue));
        }
        // Entities that are not BComponents never get this tag, whatever the validity condition
        // says.
        return null;
    }


    /**
     * Returns a default tag value.
     * @return the value of the format tag
     */
    public BIDataValue getDefaultValue()
    {
        // The default is an empty string, not the format evaluated against anything.
        return BString.make("");
    }


}
