/*
 * Decides once per JVM whether the DEV stub security mode may run, by walking the live Tomcat
 * objects through reflection: server factory, the "Catalina" service, its engine, the default
 * host, then each child context's realm. DEV mode is allowed if the Tomcat server factory class
 * cannot be loaded at all, or if every context has no realm or a realm from the Catalina realm
 * package. The answer is cached in a static Boolean on the first call to allowRunningInDevMode and
 * reused afterwards. Reflection failures during the walk are rethrown as IllegalStateException.
 */
package com.selbevio.sercuritymanager.beanfactory;

import com.selbevio.util.reflection.ReflectionUtility;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * Analyze the Tomcat Realm config to see if Security is correctly configured.
 * 
 * 
 */
class SecurityRealmAnalyzer
{
    private static final Logger LOG = Logger.getLogger(SecurityRealmAnalyzer.class);
    private static final String SERVER_FACTORY_CLASS ="org.apache.catalina.ServerFactory";
    private static final String getServer_MethodName = "getServer";
    private static final String findService_MethodName = "findService";
    private static final String getContainer_MethodName = "getContainer";
    private static final String findChild_MethodName = "findChild";
    private static final String getDefaultHost_MethodName = "getDefaultHost";
    private static final String getRealm_MethodName = "getRealm";
    
    /**
     * Argument signature for the reflective calls to findService and findChild, which each take
     * one String.
     */
    private static final Class[] oneParamStringType= {String.class};
    

    
    /**
     * Realm classes whose fully qualified name starts with this prefix count as standard, e.g.
     * org.apache.catalina.realm.JNDIRealm.
     */
    private static final String CATALINA_REALM_CLASS_PACKAGE = "org.apache.catalina.realm.";

    /** Cached result of the realm analysis. */
    private static Boolean sAllowRunningInDevMode = null;
     
    public boolean allowRunningInDevMode()
    {
        // Null means no analysis has finished yet; the field is set only at the end of a
        // successful analysis, so a call that throws leaves it null and the next call retries.
        if ( sAllowRunningInDevMode==null ){
            alanlyseRealmConfig();
        }
        // Auto-unboxed; the analysis above either sets the field or throws.
        return sAllowRunningInDevMode;
    }
    
    /**
     * Analyse the common Tomcat Server.
     */
    @SuppressWarnings("unchecked")
    private static synchronized void alanlyseRealmConfig()
    {
        // DEV mode is allowed only if every realm of the default host is a standard Catalina realm.
        boolean allowDevMode=false;
        Object factory=null,server=null,service=null,engine=null,host=null,defaultHost=null;

        try
        {
            // Loads the factory by class name; a ClassNotFoundException here jumps to the catch
            // below that allows DEV mode.
            factory = ReflectionUtility.createInstance(SERVER_FACTORY_CLASS);
            
            
            // A null factory leaves allowDevMode false, so DEV mode is refused; the situation is
            // only logged.
            if ( factory != null ) 
            {
                try
                {
                    server = ReflectionUtility.invokeMethod(getServer_MethodName ,factory,new Object[0]);
                    // Only the service named "Catalina" is inspected.
                    service = ReflectionUtility.invokeMethod(findService_MethodName ,server,oneParamStringType,new Object[]{"Catalina"});
                    engine = ReflectionUtility.invokeMethod(getContainer_MethodName ,service,new Object[0]);
                    // getDefaultHost yields the host name, which findChild on the next line
                    // resolves to the host container; other hosts are not checked.
                    defaultHost = ReflectionUtility.invokeMethod(getDefaultHost_MethodName ,engine,new Object[0]);
                    host = ReflectionUtility.invokeMethod(findChild_MethodName ,engine,oneParamStringType,new Object[]{defaultHost});
                    allowDevMode = testAllSecurityRealm(host);   
                    
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException("Can not run with Security Problem.",e);
                }
                catch (SecurityException e)
                {
                    throw new IllegalStateException("Can not run with Security Problem.",e);
                }
                catch (NoSuchMethodException e) 
                {
                    throw new IllegalStateException("Can not run with Security Problem.",e);
                }
                catch (InvocationTargetException e)
                {
                    throw new IllegalStateException("Can not run with Security Problem.",e);
                }
            }else{
                LOG.error("WARINING, execution out of Tomcat, this may be normal (ex:running unit Test) ?");
            }
        }
        catch (ClassNotFoundException e1){
            // If the factory is not found, then REALM are not possible in this server. Allow running DEV
            allowDevMode = true;
        }
        catch (InstantiationException e)
        {
            throw new IllegalStateException("Can not run with Security Problem.",e);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Can not run with Security Problem.",e);
        }
        
        
        // Written only after the whole walk, so the cache never holds a partial result.
        sAllowRunningInDevMode = allowDevMode;
    }

    /**
     * Check that every context of the host has no realm or a realm from the Catalina realm package.
     * @param host the Tomcat host
     * @return false if one context uses another realm
     */
    @SuppressWarnings("unchecked")
    private static boolean testAllSecurityRealm(Object host) throws 
        SecurityException, 
        IllegalArgumentException, 
        NoSuchMethodException, 
        IllegalAccessException, 
        InvocationTargetException
    {
        boolean allow=true;
        // The host's children are its contexts; the reflective result is cast to an array so it
        // can be iterated.
        Object[] contexts = (Object[]) ReflectionUtility.invokeMethod("findChildren",host,new Object[0]);
        Object oneContext=null;
        Object realm=null;
        Object name=null;
        for (Object obj: contexts)
        {
            name = ReflectionUtility.invokeMethod("getName",obj,new Object[0]);
            // Each context is looked up again by its name before its realm is read.
            oneContext = ReflectionUtility.invokeMethod(findChild_MethodName ,host,oneParamStringType,new Object[]{name});
            
            realm = ReflectionUtility.invokeMethod(getRealm_MethodName ,oneContext,new Object[0]);
            // A context with no realm is accepted.
            if ( realm != null )
            {
                String realmClassName = realm.getClass().getName();
                // A realm such as com.example.MyRealm fails the prefix test, sets the result to
                // false and stops the loop at the first offending context.
                if ( !realmClassName.startsWith(CATALINA_REALM_CLASS_PACKAGE) ){
                    allow=false;
                    LOG.error("Invalid Security Config:"+ name +" -Realm- "+realmClassName);
                    break;
                }
            }
        }
       
        return allow;
    }

    /**
     * Manual check of the realm analysis.
     * @param args unused
     */
    public static void main(String[] args)
    {
        // Manual check: when run outside Tomcat, the message marked as expected is the one for the
        // allowed case.
        SecurityRealmAnalyzer testRealmAnalyzer = new SecurityRealmAnalyzer();
        if ( testRealmAnalyzer.allowRunningInDevMode()){
            System.out.println("Allow running in DEV. EXPECTED result.");
        }else
        {
            System.out.println("Does not allow running in DEV. SHOUL NOT BE PRINTED");
        }
    }

}
