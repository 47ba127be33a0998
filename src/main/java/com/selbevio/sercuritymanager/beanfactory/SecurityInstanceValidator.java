package com.selbevio.sercuritymanager.beanfactory;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.ISelbevioSecurityManager;
import com.selbevio.sso.sercuritymanager.securityhelperssorestimpl.SelbevioSecurityHelperOpenSSORestImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic validation of the returned instance. Ensuring the instance respect all security constraints.
 * If an implementation is used to bypass security, it ensure the conditions are met. Otherwise,
 * throw an exception. For example, In general, if implementations is not the TRUE Production one,
 * but an implementation for DEV purpose (Ldap, weak security,...), then exception will be thrown if
 * a Tomcat REALM is defined. For now, is validates
 * that all Host has no Realm or is a derivative from org.apache.catalina.realm.
 */
class SecurityInstanceValidator
{
    private static enum ImplemantationType {
        /** TRUE Production implementation */
        PROD, 
        /** Ligth DEV (Stub) implementation */
        DEV_STUB ;
    };
    
/**
 * Ensure the instance is valid, and that Developer Mode is not used in a PROD server.
 * 
 * @param instance instance tested.
 */
    public void verifyThatInstanceRespectSecurityConstraint( ISelbevioSecurityHelper instance )
    {
        ImplemantationType implType = getImplType(instance);
        
        switch (implType)
        {
            case DEV_STUB :
                throwExceptionIfDevCriteriaNotRespected();
                break;
                
            default :
                // Nothing to do.
        }
    }
    
    
    /**
     * Find out the implementation type.
     * @param instance
     * @return return the type of the implementation.
     */
    private ImplemantationType getImplType(ISelbevioSecurityHelper instance)
    {
        // Trick code to prevent forgetting to adapt the code
        if ( instance instanceof ISelbevioSecurityManager ) throw new IllegalStateException("TODO code");
        
        boolean isHelperProdImplem = instance instanceof SelbevioSecurityHelperOpenSSORestImpl; 
        if ( isHelperProdImplem ) return ImplemantationType.PROD;
        
        return ImplemantationType.DEV_STUB;
    }
    
    private static final String[] DEV_SERVERS = 
    	{
        "devhost1", "devhost2", "devhost3"
    	};
    
    private List<String> getDevServersList()
    {
        List<String> devServers= new LinkedList<String>();
        for (String oneHost: DEV_SERVERS)
        {
            devServers.add(oneHost);
            devServers.add(oneHost+SELBEVIO_DOMAIN);
        }
        return devServers;
    }


    private static final String SELBEVIO_DOMAIN = ".corp.example";

    private static final String JVM_SYS_PROP_NAME_OS_NAME = "os.name";

	private void throwExceptionIfDevCriteriaNotRespected()
	{
        SecurityRealmAnalyzer realmFinder = new SecurityRealmAnalyzer();
        if (!realmFinder.allowRunningInDevMode()){
            throw new IllegalStateException("Can not run with Security deactivated (DEV) if tomcat Security REALM is configured.");
        }        
        
        if ( isOSWindows()) return ;
        if ( isOneOfTheDevSystems()) return ;
        
        // If we are here security is deactivated and Maching is not Windows and not one of the DEV Servers.
        throw new IllegalStateException("Can not run with Security deactivated (DEV)."+
        		"OS is not Windows or Machine is not one of the DEV servers:"+ Arrays.toString(DEV_SERVERS));
    }


    /**
     * Return true if the current server is one of the ones used by DEV.
     * @return true if currnet server is one of the DEV servers.
     */
	private boolean isOneOfTheDevSystems()
	{
		InetAddress addr;
        try {
            addr = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            throw new IllegalStateException("Can not run in This state?",e);
        }
        String hostname = addr.getHostName();
		boolean isADevHost=false;
        
        for (String oneDevServer: getDevServersList())
        {
        	if ( oneDevServer.equalsIgnoreCase(hostname) )
        	{
        		isADevHost=true;
        		break;
        	}        	   
        }
		return isADevHost;
	}


    /**
     * @return true if the OS name starts with "Windows", ignoring case.
     */
    private boolean isOSWindows()
    {
        String os=System.getProperty("os.name","NOT_Found!??");
        boolean isWindows=false;
        String WIN_START_WITH="Windows";
        int compareLength = WIN_START_WITH.length();
        if ( os.length() >= compareLength )
        {
            String osStart = os.substring(0,compareLength);
            isWindows = WIN_START_WITH.equalsIgnoreCase(osStart);
        } else 
        {
        	isWindows=false;
        } 

        return isWindows ;
    }


}
