/*
 * Member-less type that point multipliers accept as their precomputed-data argument.
 */
package cn.com.brivotia.nscrypto.oscca.encryption;

public interface JPPreCompInfo 
{
}
