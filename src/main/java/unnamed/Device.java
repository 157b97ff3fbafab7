/*
 * Immutable holder of a router's brand, model and default login name and password; the login
 * getters are package-private, so only classes in this package can read the credentials.
 */
package unnamed;

public class Device {

    private String brand, model, userName, password;


    public Device(String brand, String model, String userName, String password) {
        this.brand = brand;
        this.model = model;
        this.userName = userName;
        this.password = password;
    }

    public String getBrand() {
        return brand;
    }

    String getPassword() {
        return password;
    }

    String getUserName() {
        return userName;
    }

    public String getModel() {
        return model;
    }
}
