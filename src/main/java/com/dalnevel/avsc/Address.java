/*
 * Holds a postal address as public fields and renders it as JSON through JsonObjectWriter. Its
 * Builder collects values through chained setters, some of which are second names for the same
 * slot, and build copies them into a new Address. When no name was set, build derives one from
 * first and last name. Each build call returns a fresh object, so one builder can produce several.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

@Keep
public class Address {
  public String __name;
  public String __address_1;
  public String __address_2;
  public String __city;
  public String __region;
  public String __province;
  public String __country;
  public String __zipcode;
  public String __phone;

  public static Builder newBuilder() {
    return new Builder();
  }

  public String get__name() {
    return __name;
  }

  public String get__address_1() {
    return __address_1;
  }

  public String get__address_2() {
    return __address_2;
  }

  public String get__city() {
    return __city;
  }

  public String get__region() {
    return __region;
  }

  public String get__province() {
    return __province;
  }

  public String get__country() {
    return __country;
  }

  public String get__zipcode() {
    return __zipcode;
  }

  public String get__phone() {
    return __phone;
  }

  @Override
  public String toString() {
    return new JsonObjectWriter(this).toString();
  }

  public static class Builder {
    private String name;
    private String address1;
    private String address2;
    private String city;
    private String region;
    private String province;
    private String country;
    private String zipcode;
    private String phone;
    private String firstName;
    private String lastName;

    /**
     * Any non-null name set here wins over first and last name in build.
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setAddress1(String address1) {
      this.address1 = address1;
      return this;
    }

    public Builder setAddress2(String address2) {
      this.address2 = address2;
      return this;
    }

    public Builder setCity(String city) {
      this.city = city;
      return this;
    }

    public Builder setRegion(String region) {
      this.region = region;
      return this;
    }

    public Builder setProvince(String province) {
      this.province = province;
      return this;
    }

    public Builder setCountry(String country) {
      this.country = country;
      return this;
    }

    public Builder setZipcode(String zipcode) {
      this.zipcode = zipcode;
      return this;
    }

    public Builder setPhone(String phone) {
      this.phone = phone;
      return this;
    }

    /** The detailed address, the first address line. */
    public Builder setAddress(String address) {
      // Shares the address1 slot with setAddress1, so whichever of the two is called last wins.
      return setAddress1(address);
    }

    /** The street, the second address line. */
    public Builder setStreet(String street) {
      // Shares the address2 slot with setAddress2; the later call wins.
      return setAddress2(street);
    }

    /**
     * Writes the same slot as setZipcode, so the last of the two calls decides the zipcode.
     */
    public Builder setZip(String zip) {
      return setZipcode(zip);
    }

    /**
     * First and last name make the name ("first last") unless setName gave one.
     */
    public Builder setFirstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder setLastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    public Address build() {
      Address address = new Address();
      // Only a null name falls back to fullName; for example, no setName, first "A" and last "B"
      // give "A B".
      address.__name = name != null ? name : fullName();
      address.__address_1 = address1;
      address.__address_2 = address2;
      address.__city = city;
      address.__region = region;
      address.__province = province;
      address.__country = country;
      address.__zipcode = zipcode;
      address.__phone = phone;
      return address;
    }

    private String fullName() {
      // If either part is null, the other is returned alone, which is null when both are null.
      if (firstName == null || lastName == null) {
        return firstName != null ? firstName : lastName;
      }
      // trim strips only outer spaces: first "" and last "B" join to " B" and come out as "B".
      return (firstName + " " + lastName).trim();
    }
  }
}
