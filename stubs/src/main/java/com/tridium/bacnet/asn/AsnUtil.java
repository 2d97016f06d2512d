// Stand-in for the host framework's API: BACnet value encoding. The stand-in's encoding is plain: the first byte is
// the application tag, the rest the value's string encoding (constructed values carry their type spec, and a complex
// value its slot tree as a value document).
package com.tridium.bacnet.asn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.datatypes.BBacnetNull;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.util.PropertyInfo;
import javax.baja.io.ValueDocEncoder;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public final class AsnUtil
{
  public static final int NULL = 0, BOOLEAN = 1, UNSIGNED = 2, SIGNED = 3, REAL = 4, DOUBLE = 5,
    CHARACTER_STRING = 7, BIT_STRING = 8, ENUMERATED = 9, OBJECT_IDENTIFIER = 12, OTHER = 15;

  private static final String[] NAMES = { "Null", "Boolean", "Unsigned", "Signed", "Real", "Double", "OctetString",
    "CharacterString", "BitString", "Enumerated", "Date", "Time", "ObjectIdentifier" };

  private AsnUtil() { }

  public static String getAsnTypeName(int asnType)
  {
    return asnType >= 0 && asnType < NAMES.length ? NAMES[asnType] : "Unknown";
  }

  public static int getAsnType(Type type)
  {
    if (type == null) return OTHER;
    if (type.is(BBacnetNull.TYPE)) return NULL;
    if (type.is(BBoolean.TYPE)) return BOOLEAN;
    if (type.is(BBacnetUnsigned.TYPE)) return UNSIGNED;
    if (type.is(BInteger.TYPE)) return SIGNED;
    if (type.is(BFloat.TYPE)) return REAL;
    if (type.is(BDouble.TYPE)) return DOUBLE;
    if (type.is(BString.TYPE)) return CHARACTER_STRING;
    if (type.is(BBacnetBitString.TYPE)) return BIT_STRING;
    if (type.is(BEnum.TYPE)) return ENUMERATED;
    if (type.is(BBacnetObjectIdentifier.TYPE)) return OBJECT_IDENTIFIER;
    return OTHER;
  }

  public static byte[] toAsn(BValue v)
  {
    return toAsn(getAsnType(v.getType()), v);
  }

  /** Encodes v as the given application type, converting numbers, booleans and enums among each other. */
  public static byte[] toAsn(int asnType, BValue v)
  {
    String text;
    try
    {
      switch (asnType)
      {
        case NULL: text = ""; break;
        case BOOLEAN: text = Boolean.toString(number(v) != 0); break;
        case UNSIGNED: case SIGNED: case ENUMERATED: text = Long.toString((long)number(v)); break;
        case REAL: case DOUBLE: text = Double.toString(number(v)); break;
        case CHARACTER_STRING: text = v.toString(); break;
        case BIT_STRING: case OBJECT_IDENTIFIER: text = ((BSimple)v).encodeToString(); break;
        default: text = v.getType() + "\n" + (v instanceof BSimple ? ((BSimple)v).encodeToString() : valueDoc(v));
      }
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("Cannot encode " + v);
    }
    // Unlike BACnet's binary tag-length-value encoding, the stub writes one tag byte followed by
    // the value as UTF-8 text with no length, so 2.5 as REAL is byte 4 followed by the three bytes
    // of "2.5".
    byte[] s = text.getBytes(StandardCharsets.UTF_8);
    byte[] buf = new byte[s.length + 1];
    buf[0] = (byte)asnType;
    System.arraycopy(s, 0, buf, 1, s.length);
    return buf;
  }

  private static double number(BValue v)
  {
    if (v instanceof BBoolean) return ((BBoolean)v).getBoolean() ? 1 : 0;
    if (v instanceof BEnum) return ((BEnum)v).getOrdinal();
    if (v instanceof BBacnetUnsigned) return ((BBacnetUnsigned)v).getUnsigned();
    if (v instanceof javax.baja.sys.BNumber) return ((javax.baja.sys.BNumber)v).getDouble();
    return Double.parseDouble(v.toString());
  }

  public static BValue fromAsn(byte[] buf) throws AsnException
  {
    if (buf == null || buf.length == 0) throw new AsnException("empty encoding");
    // With no length field, the whole rest of the buffer is taken as one value, so several values
    // cannot follow one another in one buffer as they can in BACnet encoding.
    String text = new String(buf, 1, buf.length - 1, StandardCharsets.UTF_8);
    try
    {
      switch (buf[0])
      {
        case NULL: return BBacnetNull.DEFAULT;
        case BOOLEAN: return BBoolean.make(Boolean.parseBoolean(text));
        case UNSIGNED: return BBacnetUnsigned.make(Long.parseLong(text));
        case SIGNED: return BInteger.make(Integer.parseInt(text));
        case REAL: return BFloat.make(Float.parseFloat(text));
        case DOUBLE: return BDouble.make(Double.parseDouble(text));
        case CHARACTER_STRING: return BString.make(text);
        case BIT_STRING: return (BValue)BBacnetBitString.DEFAULT.decodeFromString(text);
        case ENUMERATED: return BDynamicEnum.make(Integer.parseInt(text));
        case OBJECT_IDENTIFIER: return (BValue)BBacnetObjectIdentifier.DEFAULT.decodeFromString(text);
        default:
          int nl = text.indexOf('\n');
          BObject def = Sys.getType(text.substring(0, nl)).getInstance();
          if (def instanceof BSimple) return (BValue)((BSimple)def).decodeFromString(text.substring(nl + 1));
          XElem doc = XParser.make(new ByteArrayInputStream(text.substring(nl + 1).getBytes(StandardCharsets.UTF_8))).parse();
          return fromDoc(doc.elems("p")[0]);
      }
    }
    catch (Exception e)
    {
      throw new AsnException("Cannot decode: " + e);
    }
  }

  private static String valueDoc(BValue v) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ValueDocEncoder doc = new ValueDocEncoder(out);
    doc.encodeDocument(v);
    doc.close();
    return out.toString(StandardCharsets.UTF_8);
  }

  private static BValue fromDoc(XElem p) throws IOException
  {
    BObject v = Sys.getType(p.get("t")).getInstance();
    if (v instanceof BSimple) return (BValue)((BSimple)v).decodeFromString(p.get("v"));
    BComplex c = (BComplex)v;
    for (XElem k : p.elems("p"))
    {
      BValue kv = fromDoc(k);
      if (c.get(k.get("n")) != null) c.set(k.get("n"), kv);
      else ((BComponent)c).add(k.get("n"), kv, k.geti("f", 0));
    }
    return c;
  }

  /** Decodes buf into a value of the same type as the given one. */
  public static BObject fromAsn(byte[] buf, BValue like) throws AsnException
  {
    BValue v = fromAsn(buf);
    if (!v.getType().is(like.getType())) throw new AsnException("Not a " + like.getType() + ": " + v.getType());
    return v;
  }

  public static BValue asnToValue(PropertyInfo info, byte[] buf) throws AsnException
  {
    return fromAsn(buf);
  }

  public static BValue asnToValue(AsnInputStream in, int asnType) throws AsnException
  {
    return fromAsn(in.getBuffer());
  }
}
