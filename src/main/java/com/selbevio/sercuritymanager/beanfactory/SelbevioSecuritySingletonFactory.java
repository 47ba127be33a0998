/*
 * Supplies the security helper bean from a Spring XmlBeanFactory that is loaded lazily from one
 * classpath definitions file and shared statically. Which bean is fetched is fixed at class load
 * from SecurityConfiguration.SECURITY_LEVEL: a per-level suffix is appended to the base helper and
 * manager names, so each level selects a different definition in the same file. getSecurityHelper
 * loads the factory if needed, fetches the bean, lets SecurityInstanceValidator reject stub
 * implementations where they are not permitted, and then sets the server URL when the
 * configuration is valid.
 */
package com.selbevio.sercuritymanager.beanfactory;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.ISelbevioSecurityManager;
import com.selbevio.sercuritymanager.api.ISecurityFactory;
import com.selbevio.sercuritymanager.config.SecurityConfiguration;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 
 * Security class factory.
 */
public class SelbevioSecuritySingletonFactory  implements ISecurityFactory { 
    
    private static final Logger LOG = Logger.getLogger(SelbevioSecuritySingletonFactory.class);
    
    /** Definitions file, implementation independent. */
    public static final String PROD_BEAN_DEF_FILE_NAME = "com/selbevio/sercuritymanager/beanfactory/ProdBeansDef.xml";
    
    public static final String SEC_HELPER_BEAN_NAME;
    
    public static final String SEC_MANAGER_BEAN_NAME;

    /** Shared factory. */
    private static XmlBeanFactory sFactory = null;
    
    

    static {
        // Find out suffix for the beans 
        String BEAN_IMPL_SUFFIX="";
        // Example: DEV_LDAP gives "selbevioSecurityHelper-Ldap-DEV"; PROD and any unlisted level
        // keep the empty suffix and the plain names.
        switch ( SecurityConfiguration.SECURITY_LEVEL )
        {
            case DEV_LDAP:
                BEAN_IMPL_SUFFIX="-Ldap-DEV";
                break;
            case DEV_NONE:
                BEAN_IMPL_SUFFIX="-NoSec-DEV";
                break;
            case PROD:
                BEAN_IMPL_SUFFIX="";
                break;
            default:
        }
        SEC_HELPER_BEAN_NAME = "selbevioSecurityHelper"+  BEAN_IMPL_SUFFIX;
        SEC_MANAGER_BEAN_NAME = "selbevioSecurityManager" + BEAN_IMPL_SUFFIX;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ISelbevioSecurityHelper getSecurityHelper(){
        init();
        ISelbevioSecurityHelper secHelper =(ISelbevioSecurityHelper) sFactory.getBean(SEC_HELPER_BEAN_NAME);
        
        // Logic to throw exception if stub implementation is used.
        SecurityInstanceValidator validator = new SecurityInstanceValidator();
        // Runs before the URL is set and before returning, so a stub that is not permitted here is
        // never handed to the caller.
        validator.verifyThatInstanceRespectSecurityConstraint(secHelper);
        
        initServerUrl(secHelper);
        
        return secHelper;
    }

    private void initServerUrl(ISelbevioSecurityHelper secHelper) 
    {
        boolean configIsValid=SecurityConfiguration.CONFIG_IS_VALID;
        // When the configuration is invalid, the helper keeps whatever URL its bean definition
        // gave it.
        if ( configIsValid )
        {   
            secHelper.setSecurityServerUrl(SecurityConfiguration.SECURITY_SERVER_URL);
        }        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ISelbevioSecurityManager getSecurityManager() {
        init();
        // init still runs first, so a missing definitions file fails the same way as it would for
        // the helper.
        throw new IllegalAccessError("Currently ISelbevioSecurityManager is not supported.");
    }
    
    private void init(){
        if (sFactory == null){
            loadBeansDefinition();
        }
    }
    

    
    private static synchronized void loadBeansDefinition(){
        
        // Using PROD definitions.
        String beansDefFileName = PROD_BEAN_DEF_FILE_NAME ;
        
        // Creating the definition for dependent Beans
        sFactory = new XmlBeanFactory(new ClassPathResource(beansDefFileName));
    }

    /**
     * For test and debug.
     * @param args arg
     */
    public static void main(String[] args) {
        // A refusal from the realm analysis is read here as a sign of running inside Tomcat.
        SecurityRealmAnalyzer realmAnalyzer = new SecurityRealmAnalyzer();
        if (!realmAnalyzer.allowRunningInDevMode()){
            System.out.println("Running in Tomcat ???");
        }else{
            System.out.println("Running OUT of Tomcat." );
        }
    }
}
