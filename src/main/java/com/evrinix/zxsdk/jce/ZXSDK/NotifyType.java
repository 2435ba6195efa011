/*
 * Enum-like class with one instance, NotifyType_Profile, which the static block creates and
 * registers in the values array. fromValue and fromName scan that array by code or by name, and
 * toString returns the name.
 */
package com.evrinix.zxsdk.jce.ZXSDK;

public final class NotifyType
{
    private static int _NotifyType_Profile = 1;
    private static NotifyType NotifyType_Profile;

    private int value(){
      return code;
    }

    private static NotifyType fromValue(int value)
    {
       for(int i = 0; i < values.length; ++i)
         {
           if( values[i].value() == value)
             return values[i];
         }
       assert(false);
       return null;
       
    }

        private static NotifyType fromName(String name)
    {
                for(int i = 0; i < values.length; ++i)
                {
                        if(values[i].toString().equals(name))
                          return values[i];
                }
       assert(false);
       return null;

    }       

    @Override
    public final String toString()
    {
      return name;
    }

    private NotifyType (String s)
    {
      name = s;
      // Every instance gets code 1, whatever the name.
      code = 1;
      values[size++] = this;
    }



    private String name = new String();
    private int code;
    private static NotifyType values[] = new NotifyType[1];
    // next free slot in values
    private static int size = 0;

    /**
     * Must stay after the values and size declarations, because static initializers run in source
     * order; placed earlier, the array would still be null.
     */
    static
    {
      new NotifyType("NotifyType_Profile");
    }
}
