package cn.com.zenderix.homes.user;

import org.junit.Test;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.activity.HomeActivity;

import static org.junit.Assert.assertNotNull;

public class AccountTest extends AppTest {
    @Test
    public void signInLandsOnHome() {
        HomeActivity home = signInDemoUser();
        assertNotNull(home);
    }
}
